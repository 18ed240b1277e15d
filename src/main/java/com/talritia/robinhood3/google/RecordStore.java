package com.talritia.robinhood3.google;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The J2ME record store, as far as the game uses it: each named store keeps one record (id 1) in
 * a file of that name in the app's files folder, so it survives a restart.
 */
public class RecordStore {
	private final File file;

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException {
		File file = new File(MainMIDlet.midlet.getFilesDir(), name);
		if (!createIfNecessary && !file.exists()) {
			throw new FileNotFoundException(name);
		}
		return new RecordStore(file);
	}

	public int getNumRecords() {
		return file.exists() ? 1 : 0;
	}

	public int addRecord(byte[] data, int offset, int length) throws IOException {
		setRecord(1, data, offset, length);
		return 1;
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(data, offset, length);
		}
		if (!tmp.renameTo(file)) {
			throw new IOException("can't write " + file);
		}
	}

	public byte[] getRecord(int id) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public void closeRecordStore() {
	}
}
