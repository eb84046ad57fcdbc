package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler {
    /**
     * Nearest-neighbour scale made by drawing one clipped column, then one row, at a time. Desired
     * sizes must be positive, or the division throws.
     */
    public static Image scaleImage(Image image, int desiredWidth, int desiredHeight) {
        int oldWidth = image.getWidth();
        int oldHeight = image.getHeight();
        int newWidth;
        int newHeight;
        // The height is only capped when the width is capped too
        if (desiredWidth > 240) {
            newWidth = 240;
            if (desiredHeight > 320) {
                newHeight = 320;
            } else {
                newHeight = desiredHeight;
            }
        } else {
            newWidth = desiredWidth;
            newHeight = desiredHeight;
        }

        if (oldWidth == newWidth && oldHeight == newHeight) {
            return image;
        } else {
            // Scale horizontally, then vertically, stepping through the source in 16.16 fixed point
            int x;
            int step;
            // The intermediate image already has the target width but keeps the source height.
            Image tempImage = Image.createImage(newWidth, oldHeight);
            Graphics g = tempImage.getGraphics();
            // For a 480-pixel source and 240-pixel target, the step is 131072 (2.0). Starting half
            // a step in samples near pixel centres.
            step = (oldWidth << 16) / newWidth;
            int xSrc = step / 2;

            for(x = 0; x < newWidth; ++x) {
                g.setClip(x, 0, 1, oldHeight);
                // The image is shifted so that source column (xSrc >> 16) falls under the
                // 1-pixel clip.
                g.drawImage(image, x - (xSrc >> 16), 0, Graphics.TOP | Graphics.LEFT);
                xSrc += step;
            }

            Image result = Image.createImage(newWidth, newHeight);
            g = result.getGraphics();
            step = (oldHeight << 16) / newHeight;
            int ySrc = step / 2;

            for(x = 0; x < newHeight; ++x) {
                g.setClip(0, x, newWidth, 1);
                g.drawImage(tempImage, 0, x - (ySrc >> 16), Graphics.TOP | Graphics.LEFT);
                ySrc += step;
            }

            return result;
        }
    }
}
