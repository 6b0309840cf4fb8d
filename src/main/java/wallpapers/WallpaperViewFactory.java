package wallpapers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of wallpaper 1 to 10 (the number stored in pref_wallpaper_number): a plain view in
 * the wallpaper's colour.
 */
public final class WallpaperViewFactory {

    // The colour of wallpaper n at index n - 1.
    public static final String[] colors = {
            "1E3C72", "0F2027", "FF5F6D", "11998E", "8E2DE2", "F7971E", "373B44", "EB3349", "000000", "C9D6FF"
    };

    /**
     * number must be 1 to 10. 0 or 11 throws ArrayIndexOutOfBoundsException. width and height are
     * in pixels.
     */
    public static View createView(int number, Context context, int width, int height) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setBackgroundColor(Color.parseColor("#" + colors[number - 1]));
        return view;
    }
}
