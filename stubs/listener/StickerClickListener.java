// Stand-in for the EasyPhotos library's sticker listener (the library is not served).
package listener;

public interface StickerClickListener {
  void onFocus();

  void onEdit();

  void onTop();

  void onDelete();
}
