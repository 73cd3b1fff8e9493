/*
 * Adds centered text stickers to a container view, keeps them in textStickers with the newest or
 * most recently raised one last, and tracks the sticker currently in focus in activeSticker.
 * shareSticker turns every sticker's using state off, draws the whole container into a bitmap,
 * crops it to the hot area's rectangle, shrinks the result when it exceeds the wanted size, and
 * passes it to ShareHelper. addSticker reads the container's width and height, so it expects the
 * container to be laid out already, or the sticker is placed at 0,0.
 */
package app.sticker;

import imaging.BitmapUtils;
import imaging.StickerCollection;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.util.Assertions;
import com.huantansheng.easyphotos.models.sticker.view.EditFragment;
import com.huantansheng.easyphotos.models.sticker.view.TextSticker;

import listener.StickerClickListener;
import share.ShareHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerManager {
    public static final ArrayList stickers = new ArrayList();
    public List textStickers = new ArrayList();
    public List stickerList = new ArrayList();

    public void addSticker(Context context, FragmentManager fragmentManager, String text, ViewGroup stickerContainer) {
        if (textStickers.size() > 0) {
            TextSticker lastTextSticker = (TextSticker) textStickers.get(textStickers.size() - 1);
            if (!lastTextSticker.c) {
                lastTextSticker.o();
            }
        }
        // The sticker starts at the container's center: a 1080x1920 container gives 540, 960.
        TextSticker sticker = new TextSticker(context, text,
                (stickerContainer.getWidth() / 2), (stickerContainer.getHeight() / 2));
        sticker.setOnStickerClickListener(new StickerClickListener() {
            @Override
            public void onFocus() {
                // Focus moves only when a different sticker is already active; if activeSticker is
                // null, a click leaves it null.
                if (activeSticker != null && activeSticker != sticker) {
                    activeSticker.setUsing(false);
                    activeSticker = sticker;
                }
            }

            @Override
            public void onEdit() {
                EditFragment.m(fragmentManager, sticker);
            }

            @Override
            public void onTop() {
                // Removing and re-adding moves the sticker to the end of the list, which is the
                // element addSticker reads as the last sticker.
                textStickers.remove(sticker);
                textStickers.add(sticker);
            }

            @Override
            public void onDelete() {
                // Only the list entry is dropped here; the view stays in stickerContainer.
                textStickers.remove(sticker);
            }
        });
        stickerContainer.addView(sticker);

        // A newly added sticker always becomes the active one, replacing any earlier value without
        // calling setUsing on it.
        activeSticker = sticker;

        textStickers.add(sticker);
    }

    // 当前使用中的贴纸
    public TextSticker activeSticker = null;

    public void shareSticker(Activity activity, ViewGroup stickerContainer, View hotArea, int wantWidth, int wantHeight, String shareTips, String fileName, boolean isShowShareStickerImg, StickerCollection stickerCollection) {
        if (activeSticker != null && activeSticker.y()) {
            activeSticker.setUsing(false);
        }
        // 列表中只要有元素就会抛出NullPointerException
        Iterator iterator = stickerList.iterator();
        if (iterator.hasNext()) {
            Assertions.checkNotNull(iterator.next());
            throw null;
        }
        // Every sticker still in use is switched off before drawing, so the capture shows all of
        // them with using set to false.
        for (TextSticker sticker : (List<TextSticker>) textStickers) {
            if (sticker.y()) {
                sticker.setUsing(false);
            }
        }
        //截图的过程
        Bitmap bitmap = Bitmap.createBitmap(stickerContainer.getWidth(),
                stickerContainer.getHeight(), Bitmap.Config.ARGB_8888);
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 capture holds about 8.3 MB until it is
        // recycled below.
        Canvas canvas = new Canvas(bitmap);
        stickerContainer.draw(canvas);
        // hotArea's bounds are relative to its own parent, so the crop lines up only when that
        // matches stickerContainer's coordinates; the rectangle must lie inside the capture or
        // createBitmap throws.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap,
                hotArea.getLeft(),
                hotArea.getTop(),
                hotArea.getWidth(),
                hotArea.getHeight());
        // The cropped copy holds the pixels now, so the full-size capture can be released.
        BitmapUtils.recycle(bitmap);
        // 如果宽高超过最大值
        if (hotArea.getWidth() > wantWidth || hotArea.getHeight() > wantHeight) {
            //进行缩放
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap, wantWidth, wantHeight, true);
            // Scaling goes to exactly wantWidth by wantHeight and ignores aspect ratio: a 900x600
            // area with limits 500x500 becomes 500x500, while a 400x300 area is left as cropped.
            BitmapUtils.recycle(resultBitmap);
            resultBitmap = scaledBitmap;
        }
        ShareHelper.share(activity, shareTips, fileName, resultBitmap, isShowShareStickerImg, stickerCollection);
    }
}
