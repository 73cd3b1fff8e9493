// Stand-in for the EasyPhotos library's sticker collection type (the library is not served): the
// stickers a shared image was made from.
package imaging;

import java.util.ArrayList;

public class StickerCollection extends ArrayList<Object> {
}
