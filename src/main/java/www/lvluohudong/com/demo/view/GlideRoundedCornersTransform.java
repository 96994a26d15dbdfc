/*
 * Glide bitmap transformation that centre-crops the source to the requested size, then paints it
 * through a rounded-rectangle path that rounds either all four corners or only the top two.
 * equals, hashCode and updateDiskCacheKey all derive from the radius and corner type, so Glide
 * treats two transforms with the same pair as the same for its memory and disk caches.
 */
package www.lvluohudong.com.demo.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪到目标尺寸，再把指定的角裁成圆角
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {

    /**
     * Fixed prefix mixed into the hash and the disk key, so these keys differ from those of other
     * transformations.
     */
    private static final String ID = "www.lvluohudong.com.demo.view.GlideRoundedCornersTransform";

    public enum CornerType {
        ALL,
        TOP
    }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled ARGB_8888 bitmap is reused, and alpha is enabled on it so the corners cut off
        // by the path stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = mRadius;
        float b = mCornerType == CornerType.ALL ? r : 0;
        Path path = new Path();
        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left.
        // Radius 10 with TOP gives {10,10,10,10,0,0,0,0}, which leaves the bottom corners square.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{r, r, r, r, b, b, b, b}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform
                && ((GlideRoundedCornersTransform) o).mRadius == mRadius
                && ((GlideRoundedCornersTransform) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // The radius enters at one decimal place: 4.0 and 4.05 both add 40, which is allowed
        // because equals still tells them apart.
        return ID.hashCode() + (int) (mRadius * 10) + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the ID, the radius as a float string and the enum name, for example
        // the ID followed by 8.0TOP.
        messageDigest.update((ID + mRadius + mCornerType).getBytes(Charset.forName("UTF-8")));
    }
}
