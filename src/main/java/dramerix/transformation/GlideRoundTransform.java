/*
 * Crops a bitmap to the target aspect ratio around its centre and draws it with rounded corners,
 * optionally squaring chosen corners. The radius is fixed at construction. The four corner flags
 * are static, so every instance shares them. transform chooses the crop size, scales the radius,
 * and draws through a shader shifted to the centre. It then paints square patches over each corner
 * whose flag is false.
 */
package dramerix.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obrinex.fraud.utils.DensityUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private float radius;
    /**
     * Shared by all instances. A false flag makes that corner square in transform, and a true flag
     * leaves it rounded; all four default to true.
     */
    public static boolean squareTopLeft = true;
    public static boolean squareTopRight = true;
    public static boolean squareBottomLeft = true;
    public static boolean squareBottomRight = true;

    /**
     * Defaults the corner radius to 4 dp.
     */
    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        radius = DensityUtils.dp2px(context, dp);
    }

    /**
     * Writes the static flags, so the change affects every instance's later transforms, not just
     * this one.
     */
    public void setSquareCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        squareTopLeft = topLeft;
        squareTopRight = topRight;
        squareBottomLeft = bottomLeft;
        squareBottomRight = bottomRight;
    }

    /**
     * Returns a bitmap with the target's aspect ratio, cut from the source and never larger than
     * it on either side.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // For a wide target, first keep the full source width and derive the height from the
        // ratio. If that height is too tall, keep the full height and derive the width instead.
        // For example, a 1000x400 source and a 400x200 target give a height of 500, which is over
        // 400, so the crop becomes 800x400.
        if (outWidth > outHeight) {
            height = (int) (toTransform.getWidth() * ((float) outHeight / (float) outWidth));
            if (height > toTransform.getHeight()) {
                height = toTransform.getHeight();
                width = (int) (toTransform.getHeight() * ((float) outWidth / (float)outHeight));
            }
        } else if (outWidth < outHeight) {
            // For a tall target, mirror the wide case: derive the width first and fall back to the
            // full source width.
            width = (int) (toTransform.getHeight() * ((float) outWidth / (float) outHeight));
            if (width > toTransform.getWidth()) {
                width = toTransform.getWidth();
                height = (int) (toTransform.getWidth() * ((float) outHeight / (float)outWidth));
            }
        } else {
            // Square targets use the shorter source side for both sides.
            height = width = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }

        //横纵比例适配，需缩小size
        float scaledRadius = radius * ((float) height / (float) outHeight);

        // Reuses a pooled ARGB_8888 bitmap of the crop size when the pool returns one; otherwise
        // it allocates a new bitmap.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP only affects areas outside the source, and the crop always fits inside it.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //居中裁剪
        int dx = (toTransform.getWidth() - width) / 2;
        int dy = (toTransform.getHeight() - height) / 2;
        // Shifting the shader by half the excess centres the crop. For example, a source width of
        // 1000 and a crop width of 800 give dx 100, so source columns 100 to 899 fill the output.
        // No matrix is set when the crop equals the source.
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        // scaledRadius is radius times crop height over target height, keeping the corner
        // proportional to the target. For example, radius 12, crop height 400 and target height
        // 200 give 24.
        canvas.drawRoundRect(rectF, scaledRadius, scaledRadius, paint);
        //左上角
        if (!squareTopLeft) {
            // A plain square of radius size, drawn with the same shader, fills the rounded cutout
            // and squares this corner.
            canvas.drawRect(0.0F, 0.0F, scaledRadius, scaledRadius, paint);
        }
        //右上角
        if (!squareTopRight) {
            canvas.drawRect(canvas.getWidth() - scaledRadius, 0.0F, canvas.getWidth(), scaledRadius, paint);
        }
        //左下角
        if (!squareBottomLeft) {
            canvas.drawRect(0.0F, canvas.getHeight() - scaledRadius, scaledRadius, canvas.getHeight(), paint);
        }
        //右下角
        if (!squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - scaledRadius, canvas.getHeight() - scaledRadius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
