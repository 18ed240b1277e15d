/*
 * Loads sprite sheets from a packed resource and draws their tiles and multi-part animations with
 * MIDP-style Graphics. imgz_init must run first: it reads the resource's index of four-byte names
 * and byte offsets into shared static arrays. load then seeks to a sprite's entry and fills
 * per-tile arrays (source rectangle, transform, center) and per-animation arrays of parts. Each
 * part is a tile id plus an x/y offset, stored flat and reached through animOff and frameOff.
 * anim_process turns elapsed time into a frame index and records last_anim_time, which paint reads
 * when it interpolates part positions between frames.
 */
package com.talritia.robinhood3.google;

import java.io.DataInputStream;
import java.io.InputStream;

public class AnimatedSprite {
 public static final String IMGZ_BIN = "/IMGZ";
 /**
  * paint stores its Graphics here, and drawFrameNoCenter, drawFrameNoCenterMirrored and
  * draw_frame(int,int,int) draw through it, so those need a prior paint call.
  */
 protected static Graphics g; //the graphic object used by all sprites
 /**
  * Bits of format: bit 0 selects signed shorts for tile columns, bit 1 means a transform column is
  * stored, bit 2 means center columns are stored.
  */
 private static final int FORMAT_USE_BYTE = 0;
 private static final int FORMAT_USE_SHORT = 1;
 private static final int FORMAT_HAS_TRANSFORMS = 2;
 protected static final int FORMAT_HAS_CENTERS = 4;
 /**
  * Column indices; load reads tile data column by column in this numeric order, transform first
  * and centers last.
  */
 private static final int DATA_TYPE_OFF_X = 1;
 private static final int DATA_TYPE_OFF_Y = 2;
 private static final int DATA_TYPE_WIDTH = 3;
 private static final int DATA_TYPE_HEIGHT = 4;
 private static final int DATA_TYPE_TRANSFORM = 0;
 private static final int DATA_TYPE_COUNT = 7;
 private static final int DATA_TYPE_CENTER_X = 5;
 private static final int DATA_TYPE_CENTER_Y = 6;
 public static final int TRANSFORM_NONE = 0;
 public static final int TRANSFORM_ROT90 = 2;
 public static final int TRANSFORM_ROT180 = 4;
 public static final int TRANSFORM_ROT270 = 6;
 //maps the stored transform index to the drawRegion transform value
 protected static final int[] TRANSFORM_CONVERSION = { 0, 2, 5, 7, 3, 1, 6, 4 };
 //used to draw the mirrored frames directly
 private static final int[] TRANSFORM_CONVERSION_MIRROR = { 0, 2, 6, 4, 3, 1, 5, 7 };
 public int[] normal_x;
 public int[] normal_y;
 public int[] mirror_x;
 public int[] mirror_y;
 public int[] width;
 public int[] height;
 public int[] center_x;
 public int[] center_y;
 public int[] transform;
 public int[] mirror_transform;
 protected int format;
 public int tile_count;
 public Image img;
 public static String[] imgz_files;
 public static int[] imgz_offsets;
 public static int imgz_count;
 public static final int POSX = 0;
 public static final int POSY = 1;
 public static final int PART_ID = 2;
 public static final int LEFT = 0;
 public static final int TOP = 1;
 public static final int RIGHT = 2;
 public static final int BOTTOM = 3;
 public static final int CENTERX = 4;
 public static final int CENTERY = 5;
 public static final int WIDTH = 2;
 public static final int HEIGHT = 3;
 public static final boolean VERBOSE = false;
 /**
  * One-shot flag: paint resets it to true after each call, so paint_no_clip's false lasts for a
  * single paint.
  */
 public boolean use_hole_clip;
 public AnimatedSprite() {
  use_hole_clip = true;
 }

 public static final void imgz_init() {

  InputStream is = null;
  try {
   StringBuffer sb = new StringBuffer();
   is = MainMIDlet.midlet.getResourceAsStream(IMGZ_BIN);
   DataInputStream dis = new DataInputStream(is);
   //read image file count
   imgz_count = (short) dis.readUnsignedByte();
   imgz_offsets = new int[imgz_count];
   imgz_files = new String[imgz_count];
   //read imgzip_file
   byte[] imgz_file = new byte[4];
   for (short i = 0; i < imgz_count; i++) {
    dis.readFully(imgz_file);
    // Decoded with the platform default charset; load compares png_id against these strings with
    // equals, so ids must be exactly four characters long.
    String file_name = new String(imgz_file);
    imgz_files[i] = file_name;
    imgz_offsets[i] = dis.readUnsignedShort();
   }
   dis.close();

  } catch (Exception e) {
   e.printStackTrace();
  } finally {
   try { is.close(); } catch (Exception e) {}
  }
 }

 public AnimatedSprite(String png_id) {
  this();
  load(png_id, null, 0);
 }

 public AnimatedSprite(String png_id, Image img_ref) {
  this();
  load(png_id, img_ref, 0);
 }

 public AnimatedSprite(String png_id, AnimatedSprite animsprite_ref) {
  this();
 }

 public AnimatedSprite(String png_id, int palette) {
  this();
  load(png_id, null, palette);
 }

 public void load(String png_id, Image img_ref, int palette) {
  int id = -1;
  int i;
  //read image from global imgzip name list
  for (i = 0; i < imgz_count; i++) {
   if (imgz_files[i].equals(png_id)) {
    id = i;
   }
  }
  System.gc();
  System.gc();
  if (MainCanvas.loadingPersuit != null) {
   MainCanvas.loadingPersuit.append("PNG: " + png_id + '\n');
  }
  if (MainCanvas.loadingPersuit != null) {
   MainCanvas.loadingPersuit.append("loading: "
     + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + '\n');
  }
  InputStream is = null;
  try {
   Image img;
   if (img_ref == null) {
    img = MainCanvas.load_image(png_id, palette);
   } else {
    img = img_ref;
   }
   // Overridable hook; the base version only stores the image in img.
   onSpecialLoadImage(img);
   StringBuffer sb = new StringBuffer();
   is = MainMIDlet.midlet.getResourceAsStream(IMGZ_BIN);
   DataInputStream dis = new DataInputStream(is);
   // The stream is reopened, so the offset is counted from the start of the resource.
   dis.skipBytes(imgz_offsets[id]);
   // Load Anim
   format = dis.readUnsignedByte();
   tile_count = dis.readUnsignedByte();
   normal_x = new int[tile_count];
   normal_y = new int[tile_count];
   mirror_x = new int[tile_count];
   mirror_y = new int[tile_count];
   width = new int[tile_count];
   height = new int[tile_count];
   center_x = new int[tile_count];
   center_y = new int[tile_count];
   transform = new int[tile_count];
   mirror_transform = new int[tile_count];
   int temp_val;
   // Columns are optional: without FORMAT_HAS_TRANSFORMS the transform column is absent and stays
   // 0, and without FORMAT_HAS_CENTERS the two center columns are absent. Example: format 5 with 3
   // tiles reads six columns of three shorts, 36 bytes.
   for (int d = 0; d < DATA_TYPE_COUNT; d++) {
    if ((format & FORMAT_HAS_TRANSFORMS) != 0 || d != 0) {
     if ((format & FORMAT_HAS_CENTERS) != 0 || d < DATA_TYPE_CENTER_X) {
      for (i = 0; i < tile_count; i++) {
       // Transform values are always unsigned bytes; in byte mode offsets and sizes are unsigned
       // but centers are signed.
       if ((format & FORMAT_USE_SHORT) != 0 && d != 0) {
        temp_val = dis.readShort();
       } else {
        if (d < DATA_TYPE_CENTER_X) {
         temp_val = dis.readUnsignedByte();
        } else {
         temp_val = dis.readByte();
        }
       }
       if (d == DATA_TYPE_TRANSFORM) {
        transform[i] = temp_val;
       } else if (d == DATA_TYPE_OFF_X) {
        normal_x[i] = temp_val;
       } else if (d == DATA_TYPE_OFF_Y) {
        normal_y[i] = temp_val;
       } else if (d == DATA_TYPE_WIDTH) {
        width[i] = temp_val;
       } else if (d == DATA_TYPE_HEIGHT) {
        height[i] = temp_val;
       } else if (d == DATA_TYPE_CENTER_X) {
        center_x[i] = temp_val;
       } else if (d == DATA_TYPE_CENTER_Y) {
        center_y[i] = temp_val;
       }
      }
     }
    }
   }
   ////////////////////////////////////TILE DATA
   dis.readUnsignedByte();
   ////////////////////////////////////ANIMATION INFO
   anim_count = dis.readUnsignedByte(); //animation count

   // Total number of parts over all frames of all animations; it sizes the flat tile_id, ox and oy
   // arrays.
   int animSize = dis.readInt();

   looped = new boolean[anim_count];
   lerp = new boolean[anim_count];
   anim_mirrored = new boolean[anim_count];
   anim_cloned = new boolean[anim_count];
   anim_reference = new int[anim_count];
   tpf = new int[anim_count];
   anim_duration = new int[anim_count];
   part_count = new int[anim_count];
   frame_count = new int[anim_count];

   tile_id = new short[animSize];
   ox = new short[animSize];
   oy = new short[animSize];
   animOff = new int[anim_count];
   frameOff = new int[anim_count][];

   // Running index into the flat part arrays, continued across animations.
   int tOff = 0;
   for (i = 0; i < anim_count; i++) {
    //for every animation
    int tmp; //temp variable
    tmp = dis.readUnsignedByte();
    // Flag byte: bit 0 stores offsets as shorts instead of signed bytes, bit 1 loops, bit 2
    // mirrors, bit 3 interpolates.
    int bytes_per_data = tmp & 1;
    looped[i] = (tmp & 2) != 0;
    anim_mirrored[i] = (tmp & 4) != 0;
    lerp[i] = (tmp & 8) != 0;
    anim_duration[i] = dis.readUnsignedShort();
    part_count[i] = dis.readUnsignedByte();
    frame_count[i] = dis.readUnsignedByte(); //frame count
    // The +1 keeps the last time step inside the frame range. Example: duration 10 over 3 frames
    // gives tpf 4, so time 9 maps to frame 2; with tpf 3 it would map to frame 3. A frame count of
    // 0 throws here and the catch ends loading.
    tpf[i] = (anim_duration[i] / frame_count[i]) + 1;
    frameOff[i] = new int[frame_count[i]];
    int tFrameOff = 0;
    for (int f = 0; f < frame_count[i]; f++) {
     for (int p = 0; p < part_count[i]; p++) {
      tile_id[tOff] = (short) dis.readUnsignedByte();
      ox[tOff] = bytes_per_data != 0 ? dis.readShort() : (short) dis.readByte();
      oy[tOff] = bytes_per_data != 0 ? dis.readShort() : (short) dis.readByte();
      tOff++;
      tFrameOff++;
     }
     // Entry 0 stays 0; entry f+1 is the part count of frames 0..f. Example: 2 frames of 3 parts
     // give {0, 3}.
     if (f < frame_count[i] - 1) {
      frameOff[i][f + 1] = tFrameOff;
     }
    }
    // animOff[0] stays 0; with the example above, animOff[1] becomes 6.
    if (i < anim_count - 1) {
     animOff[i + 1] = tOff;
    }
   }
   dis.close();
  } catch (Exception e) {
   e.printStackTrace();
  } finally {
   try { is.close(); } catch (Exception e) {}
  }

 }

 public final int getCurrentWidth(int frame) {
  // Bit 1 of the stored transform marks the quarter-turn cases (TRANSFORM_ROT90,
  // TRANSFORM_ROT270), where the drawn width is the source height.
  return ((transform[frame] & 0x2) == 0) ? width[frame] : height[frame];
 }

 public final int getCurrentHeight(int frame) {
  return ((transform[frame] & 0x2) == 0) ? height[frame] : width[frame];
 }

 public int[] getFrameBounds(int frame) {
  // Order matches the LEFT, TOP, WIDTH, HEIGHT, CENTERX, CENTERY index constants.
  return new int[] { normal_x[frame], normal_y[frame], width[frame], height[frame], center_x[frame], center_y[frame] };
 }

 /**
  * Returns {left, top, right, bottom} around all parts of one frame, relative to the draw origin
  * and swapping width and height for quarter-turned tiles. A frame with no parts returns the
  * ±0xFFFFFF start values unchanged.
  */
 public final int getAnimBounds(int anim, int frame)[] {
  int box[] = { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF * -1, 0xFFFFFF * -1 };
  int off = animOff[anim] + frameOff[anim][frame];
  int tile;
  for (int p = 0; p < part_count[anim]; p++) {
   tile = tile_id[off];
   if ((transform[tile] & 0x2) == 0) {
    if (ox[off] < box[0]) {
     box[0] = ox[off];
    }
    if (oy[off] < box[1]) {
     box[1] = oy[off];
    }
    if (ox[off] + width[tile] > box[2]) {
     box[2] = ox[off] + width[tile];
    }
    if (oy[off] + height[tile] > box[3]) {
     box[3] = oy[off] + height[tile];
    }
   } else {
    if (ox[off] < box[0]) {
     box[0] = ox[off];
    }
    if (oy[off] < box[1]) {
     box[1] = oy[off];
    }
    if (ox[off] + height[tile] > box[2]) {
     box[2] = ox[off] + height[tile];
    }
    if (oy[off] + width[tile] > box[3]) {
     box[3] = oy[off] + width[tile];
    }
   }
   off++;
  }
  return box;
 }

 ///////////////////////////////////////////////////////////
 public boolean[] looped;
 public boolean[] lerp;
 public boolean[] anim_mirrored;
 public boolean[] anim_cloned;
 public int[] anim_reference;
 public int last_anim_time;

 public int anim_count;
 public int[] tpf;
 public int[] anim_duration;
 public int[] part_count;
 public int[] frame_count;
 public short[] ox, oy, tile_id;
 public int[] animOff;
 public int[][] frameOff;
 public int current_id;
 /**
  * Maps elapsed time to a frame index: looping animations wrap with modulo, others clamp to the
  * final time step. Example: duration 10 over 3 frames, time 25 looped becomes 5, giving frame 1.
  * Any exception, such as a zero duration, returns frame 0.
  */
 public final int anim_process(int anim_index, int anim_time) {
  int retval = 0;
  try {
   if (anim_cloned[anim_index]) {
    anim_index = anim_reference[anim_index];
   }
   if (anim_time >= anim_duration[anim_index]) {
    if (looped[anim_index]) {
     anim_time = anim_time % anim_duration[anim_index];
    } else {
     anim_time = anim_duration[anim_index] - 1;
    }
   }
   // Saved for paint, which uses the remainder within the frame as the interpolation factor.
   last_anim_time = anim_time;

   retval = anim_time / tpf[anim_index];
  } catch (Exception e) {
  }
  return retval;
 }

 /**
  * Flips the animation's own mirror flag for one paint and flips it back, so the stored flag is
  * unchanged afterwards.
  */
 public final void paint_mirror(Graphics g, int x, int y, int anim_index, int anim_frame, boolean mirrored) {
  if (mirrored) {
   anim_mirrored[anim_index] = !anim_mirrored[anim_index];
  }
  paint(g, x, y, anim_index, anim_frame);
  if (mirrored) {
   anim_mirrored[anim_index] = !anim_mirrored[anim_index];
  }
 }

 public final void paint_no_clip(Graphics g, int x, int y, int anim_index, int anim_frame) {
  use_hole_clip = false;
  paint(g, x, y, anim_index, anim_frame);
 }

 public void paint(final Graphics g, int x, int y, int anim_index, int anim_frame) {
  AnimatedSprite.g = g;
  boolean mirrored = anim_mirrored[anim_index];
  if (use_hole_clip) {
   // Resets the clip to a 0x0FFF square at the untranslated origin so an earlier clip does not cut
   // parts off.
   g.setClip(-g.getTranslateX(), -g.getTranslateY(), 0x0FFF, 0x0FFF);
  }
  use_hole_clip = true;
  {
   // Start of this frame's parts in the flat arrays; the frame's parts are consecutive.
   int off = animOff[anim_index] + frameOff[anim_index][anim_frame];
   if (lerp[anim_index]) {
    // Distance from a part to the same part in the next frame. On the last frame of a looped
    // animation it becomes -anim_frame * part_count, pointing back to frame 0; otherwise it is 0,
    // so no movement.
    int post_frame = part_count[anim_index];
    if (anim_frame + 1 >= frame_count[anim_index]) {
     if (looped[anim_index]) {
      post_frame *= -anim_frame;
     } else {
      post_frame = 0;
     }
    }
    //lerp time
    int factor = last_anim_time % tpf[anim_index];
    if (mirrored) {
     int i = part_count[anim_index];
     for (; --i >= 0;) {

      // Mirrored parts reflect around x: the interpolated ox is subtracted and the tile's right
      // edge is placed there.
      drawFrameNoCenterMirrored(
        x
          - (ox[off] + ((ox[off + post_frame] - ox[off]) * factor
            / tpf[anim_index])),
          oy[off]
            + (((oy[off + post_frame] - oy[off]) * factor)
              / tpf[anim_index]) + y, tile_id[off]);
      off++;
     }
    } else {
     int i = part_count[anim_index];
     for (; --i >= 0;) {
      drawFrameNoCenter(ox[off] + (((ox[off + post_frame] - ox[off]) * factor) / tpf[anim_index]) + x,
        oy[off] + (((oy[off + post_frame] - oy[off]) * factor) / tpf[anim_index]) + y, tile_id[off]);
      off++;
     }
    }
   } else {
    if (mirrored) {
     int i = part_count[anim_index];
     for (; --i >= 0;) {
      // Same reflection without interpolation.
      drawFrameNoCenterMirrored(x - ox[off], oy[off] + y, tile_id[off]);
      off++;
     }
    } else {
     int i = part_count[anim_index];
     for (; --i >= 0;) {
      drawFrameNoCenter(ox[off] + x, oy[off] + y, tile_id[off]);
      off++;
     }
    }
   }
  }
 }
 //////////////////////////////////////////////////////////
 //////////////////////////////////////////////////////

 protected void onSpecialLoadImage(Image img_ref) {
  img = img_ref;
 }

 /**
  * @return the img
  */
 public Image getImg() {
  return img;
 }

 /**
  * Index of one part in tile_id, ox and oy.
  */
 public int getArrayOff(int animIndex, int animFrame, int animPart) {
  return animOff[animIndex] + frameOff[animIndex][animFrame] + animPart;
 }

 /**
  * Shifts the position by the tile's center when the format stores centers, then resets the clip
  * on the static Graphics.
  */
 public void draw_frame(int posx, int posy, int frame) {
  if ((format & FORMAT_HAS_CENTERS) != 0) {
   posx -= center_x[frame];
   posy -= center_y[frame];
  }
  g.setClip(0, 0, 0x0FFF, 0x0FFF);
  g.drawRegion(img, normal_x[frame], normal_y[frame], width[frame], height[frame], TRANSFORM_CONVERSION[transform[frame]],
    posx, posy, 0);
 }

 public void draw_frame(Graphics g, int posx, int posy, int frame) {
  if ((format & FORMAT_HAS_CENTERS) != 0) {
   posx -= center_x[frame];
   posy -= center_y[frame];
  }
  g.setClip(0, 0, 0x0FFF, 0x0FFF);
  g.drawRegion(img, normal_x[frame], normal_y[frame], width[frame], height[frame], TRANSFORM_CONVERSION[transform[frame]],
    posx, posy, 0);
 }

 /**
  * Same as draw_frame but keeps the caller's clip.
  */
 public final void draw_frame_no_clip(Graphics g, int posx, int posy, int frame) {
  if ((format & FORMAT_HAS_CENTERS) != 0) {
   posx -= center_x[frame];
   posy -= center_y[frame];
  }
  g.drawRegion(img, normal_x[frame], normal_y[frame], width[frame], height[frame], TRANSFORM_CONVERSION[transform[frame]],
    posx, posy, 0);
 }

 /**
  * Draws at the given top-left without center offset, through the static Graphics.
  */
 public final void drawFrameNoCenter(int posx, int posy, int frame) {
  g.drawRegion(img, normal_x[frame], normal_y[frame], width[frame], height[frame], TRANSFORM_CONVERSION[transform[frame]],
    posx, posy, 0);
 }

 public void drawFrameNoCenterMirrored(int posx, int posy, int frame) {
  // Subtracts the drawn width (the source height for quarter turns) so the tile ends at posx
  // instead of starting there.
  int tx = ((transform[frame] & 0x2) != 0) ? posx - height[frame] : posx - width[frame];
  // The stored transform index is XORed with 1 before it is looked up in the mirror table.
  g.drawRegion(img, normal_x[frame], normal_y[frame], width[frame], height[frame],
    TRANSFORM_CONVERSION_MIRROR[transform[frame] ^ 0x1], tx, posy, 0);
 }

 /**
  * The transform argument goes straight to drawRegion, without TRANSFORM_CONVERSION.
  */
 public void draw_frame_transform(Graphics g, int posx, int posy, int frame, int transform) {
  if ((format & FORMAT_HAS_CENTERS) != 0) {
   posx -= center_x[frame];
   posy -= center_y[frame];
  }
  g.setClip(0, 0, 0x0FFF, 0x0FFF);
  g.drawRegion(img, normal_x[frame], normal_y[frame], width[frame], height[frame], transform, posx, posy, 0);
 }

 /**
  * Clips to the tile's drawn rectangle and draws the whole image shifted so the tile's source
  * region falls inside it; transform and center are ignored.
  */
 public final void draw_frame_fast(Graphics g, int posx, int posy, int frame) {
  g.setClip(posx, posy, width[frame], height[frame]);
  g.drawImage(img, posx - normal_x[frame], posy - normal_y[frame], 0);
 }
}
