/*
 * Robolectric tests with native graphics that each drive one library-level class. They cover an
 * MP4 atom tree, parcelable metadata, a subtitle decoder queue, the safe-parcel writer, the
 * sign-in cache, photo watermarking and the colour picker. Most build their input by hand and read
 * it back through the matching reader, so a test fails when the write and read formats stop
 * matching.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.metadata.MotionPhotoMetadata;
import app.mp4.Box;
import app.signin.SignInCache;
import app.watermark.WatermarkUtils;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import common.PayloadBuffer;
import media.buffer.BaseDecoder;
import media.buffer.StaticCuesMap;
import parcel.ParcelWriter;
import timestamp.CreationTime;
import zhou.colorpalette.core.ColorPicker;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPackagesTest {

  /** Reads size/type/payload atoms the way an MP4 reader does, into Box's tree. */
  private static Box.ContainerBox parse(int type, ByteBuffer in) {
    Box.ContainerBox box = new Box.ContainerBox(type, 0);
    // Loops while a full 8-byte header remains. Each atom's size counts that header, so its
    // payload is size - 8 bytes, and a size under 8 cannot be parsed.
    while (in.remaining() >= 8) {
      int size = in.getInt();
      int childType = in.getInt();
      byte[] payload = new byte[size - 8];
      in.get(payload);
      // Only trak is treated as a container and parsed recursively from its own payload; every
      // other type becomes a leaf.
      if (Box.fourCcToString(childType).equals("trak")) {
        box.addContainer(parse(childType, ByteBuffer.wrap(payload)));
      } else {
        box.addLeaf(new Box.LeafBox(childType, new PayloadBuffer(payload)));
      }
    }
    return box;
  }

  /**
   * Packs four characters, one byte each, into a big-endian int, giving the four-character code
   * the Box lookups take.
   */
  private static int fourCc(String s) {
    return ByteBuffer.wrap(s.getBytes()).getInt();
  }

  @Test
  public void mp4BoxTreeFromBytes() {
    // 36 bytes: a 12-byte ftyp atom (8-byte header plus 4) followed by a 24-byte trak atom that
    // holds a 16-byte tkhd atom with an 8-byte payload.
    ByteBuffer file = ByteBuffer.allocate(36);
    // 0x01000005 puts version 1 in the top byte and flags 5 in the low 24 bits, which getVersion
    // and getFlags must split apart.
    file.putInt(12).putInt(fourCc("ftyp")).putInt(0x01000005);
    file.putInt(24).putInt(fourCc("trak")).putInt(16).putInt(fourCc("tkhd")).putLong(7L);
    // Flipping sets the limit to 36 and the position to 0, so the parse reads exactly what was
    // written.
    file.flip();
    Box.ContainerBox root = parse(fourCc("moov"), file);
    int versionAndFlags = ByteBuffer.wrap(root.getLeaf(fourCc("ftyp")).payload.data).getInt();
    assertEquals(1, Box.getVersion(versionAndFlags));
    assertEquals(5, Box.getFlags(versionAndFlags));
    assertEquals("tkhd", root.getContainer(fourCc("trak")).getLeaf(fourCc("tkhd")).toString());
    // A type that is absent gives null rather than an exception.
    assertNull(root.getContainer(fourCc("mdia")));
  }

  @Test
  public void motionPhotoAndCreationTimeEntriesSurviveAParcel() {
    MotionPhotoMetadata photo = new MotionPhotoMetadata(1, 2, 3, 4, 5);
    Parcel p = Parcel.obtain();
    photo.writeToParcel(p, 0);
    // Rewinds so that createFromParcel reads from the first written byte.
    p.setDataPosition(0);
    assertEquals(photo, MotionPhotoMetadata.CREATOR.createFromParcel(p));
    Parcel q = Parcel.obtain();
    new CreationTime(1700000000000L).writeToParcel(q, 0);
    q.setDataPosition(0);
    assertEquals(1700000000000L, CreationTime.CREATOR.createFromParcel(q).creationTimeMillis);
  }

  @Test
  public void cueTimelineDecodesThroughTheQueueOnlyWhenDue() throws Exception {
    List<Cue> cues = Collections.singletonList(new Cue.Builder().setText("hello").build());
    // The decode step does nothing; every decoded subtitle is a StaticCuesMap over the same list.
    BaseDecoder decoder = new BaseDecoder() {
      @Override public String getName() { return "test"; }
      @Override public boolean isDecodeReady() { return true; }
      @Override public Subtitle createDecodedSubtitle() { return new StaticCuesMap(cues); }
      @Override public void decodeInput(SubtitleInputBuffer inputBuffer) { }
    };
    SubtitleInputBuffer in = decoder.dequeueInputBuffer();
    in.timeUs = 1000;
    decoder.queueInputBuffer(in);
    decoder.setPositionUs(500);
    // Input stamped 1000 µs is not handed out while the position is still 500.
    assertNull(decoder.dequeueOutputBuffer());
    decoder.setPositionUs(1000);
    SubtitleOutputBuffer out = decoder.dequeueOutputBuffer();
    assertEquals(1000, out.timeUs);
    // The cues apply from the buffer's time onward: at 1500 the same list comes back, and at 999
    // an empty one.
    assertSame(cues, out.getCues(1500));
    assertEquals(0, out.getCues(999).size());
    out.release();
  }

  @Test
  public void parcelWriterFieldsReadBack() {
    Parcel p = Parcel.obtain();
    // The value from beginHeader goes back to finishHeader, which closes the object that
    // validateObjectHeader later opens.
    int header = ParcelWriter.beginHeader(p);
    ParcelWriter.writeInt(p, 1, 42);
    ParcelWriter.writeString(p, 2, "light", false);
    ParcelWriter.finishHeader(p, header);
    p.setDataPosition(0);
    // validateObjectHeader returns the object's end position. After both fields are read the
    // parcel must sit exactly there, which shows the written length matches the fields.
    int end = SafeParcelReader.validateObjectHeader(p);
    int first = SafeParcelReader.readHeader(p);
    assertEquals(42, SafeParcelReader.readInt(p, first));
    assertEquals("light", SafeParcelReader.createString(p, SafeParcelReader.readHeader(p)));
    assertEquals(end, p.dataPosition());
  }

  @Test
  public void signInCacheReadsTheDefaultAccount() {
    Context context = RuntimeEnvironment.getApplication();
    GoogleSignInAccount account = GoogleSignInAccount.zaa("id1", null, "a@example.com", "A", null,
        null, null, 4102444800L, "obf", new HashSet<>());
    // Writes the preferences file and keys the cache reads: a default account id, and the
    // serialized account under a key built from a prefix and that id.
    context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
        .putString("defaultGoogleSignInAccount", "id1")
        .putString(SignInCache.buildKey("googleSignInAccount", "id1"), account.zad())
        .commit();
    assertEquals("a@example.com", SignInCache.getInstance(context).getSignInAccount().getEmail());
  }

  @Test
  public void watermarkIsDrawnOnACopy() {
    // A 400×300 blue photo. Pixel (20, 280), near the bottom left, must still be blue afterwards,
    // so addWatermark leaves its input untouched.
    Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.BLUE);
    Bitmap marked = WatermarkUtils.addWatermark(photo, 31.2, 121.5, "Shanghai", "check-in");
    assertEquals(Color.BLUE, photo.getPixel(20, 280));
    int changed = 0;
    // Samples every fourth pixel in both directions (100 × 75 = 7500 points); one non-blue sample
    // is enough.
    for (int y = 0; y < 300; y += 4) {
      for (int x = 0; x < 400; x += 4) {
        if (marked.getPixel(x, y) != Color.BLUE) changed++;
      }
    }
    assertNotEquals(0, changed);
    // A null photo gives null back.
    assertNull(WatermarkUtils.addWatermark(null, 0, 0, "", ""));
  }

  @Test
  public void colorPickerReportsTheImageColourAndKeepsThePointOnTheCircle() {
    ColorPicker picker = new ColorPicker(RuntimeEnvironment.getApplication(), null);
    int spec = View.MeasureSpec.makeMeasureSpec(128, View.MeasureSpec.EXACTLY);
    picker.measure(spec, spec);
    picker.layout(0, 0, 128, 128);
    int[] picked = new int[1];
    picker.setOnColorSelectListener(color -> picked[0] = color);
    long now = SystemClock.uptimeMillis();
    // A touch at the centre of the 128×128 picker must report 0xFFE91E63.
    picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 64, 64, 0));
    assertEquals(0xFFE91E63, picked[0]);
    // Moving to x = 200, outside the view, must clamp the point to (128, 64): on the circle's
    // right edge, 64 from the centre.
    picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 64, 0));
    assertEquals(128f, picker.pointX, 0.01f);
    assertEquals(64f, picker.pointY, 0.01f);
  }
}
