package com.talritia.robinhood3.google;

import android.media.AudioAttributes;
import android.media.SoundPool;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * One sound of the game, the asset NAME.wav, played through a SoundPool shared by all sounds.
 * One sound plays at a time; a sound that is missing is silent.
 */
public class SoundAPI {
	static final SoundPool pool = new SoundPool.Builder().setMaxStreams(1)
			.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
	private static int playing;

	private int sound, stream;

	/** Loads the asset NAME.wav; tone and len are not used. */
	public void load(int tone, int len, String name) {
		try {
			File file = new File(MainMIDlet.midlet.getCacheDir(), name + ".wav");
			if (!file.exists()) {
				try (InputStream in = MainMIDlet.midlet.getResourceAsStream("/" + name + ".wav");
						FileOutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			}
			sound = pool.load(file.getPath(), 1);
		} catch (Exception e) {
			sound = 0;
		}
	}

	/** Plays the sound from its start, stopping any other; a and b are not used. */
	public void play(int a, int b, boolean loop) {
		if (sound != 0) {
			pool.stop(playing);
			playing = stream = pool.play(sound, 1, 1, 1, loop ? -1 : 0, 1);
		}
	}

	public void stop() {
		pool.stop(stream);
	}

	public void unload() {
		stop();
		pool.unload(sound);
		sound = 0;
	}
}
