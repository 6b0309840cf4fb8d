package wallpapers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of wallpaper 1 to 10 (the number stored in pref_wallpaper_number): a top-to-bottom
 * gradient of the wallpaper's two colours.
 */
public final class WallpaperViewFactory {

    // Top and bottom colour of wallpaper n at index n - 1.
    public static final String[][] colors = {
            {"1E3C72", "2A5298"},
            {"0F2027", "2C5364"},
            {"FF5F6D", "FFC371"},
            {"11998E", "38EF7D"},
            {"8E2DE2", "4A00E0"},
            {"F7971E", "FFD200"},
            {"373B44", "4286F4"},
            {"EB3349", "F45C43"},
            {"000000", "434343"},
            {"C9D6FF", "E2E2E2"}
    };

    public static View createView(int number, Context context, int width, int height) {
        String[] pair = colors[number - 1];
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#" + pair[0]), Color.parseColor("#" + pair[1])});
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setBackground(drawable);
        return view;
    }
}
