package unnamed;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide's CircleCrop: crops the bitmap to a centred circle.
 */
public class CircleTransform extends CircleCrop {
}
