package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel.sticker;

import android.view.View;

/**
 * What a StickerView reports while it is touched: drags, the four handles and taps outside
 * its content box.
 */
public interface StickerListener {
    void onTouchDown(View view);

    void onTouchMove(View view);

    void onTouchUp(View view);

    void onDelete(View view);

    void onEdit(View view);

    void onRotateDown(View view);

    void onRotateMove(View view);

    void onRotateUp(View view);

    void onScaleDown(View view);

    void onScaleMove(View view);

    void onScaleUp(View view);

    void onEmptyAreaTap();
}
