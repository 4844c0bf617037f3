package com.vallatec.nl.markets.turbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import java.util.Arrays;

import com.vallatec.nl.markets.turbo.util.ActivityStarter;
import com.vallatec.nl.markets.turbo.util.FilterState;

import org.junit.Test;

public class ScratchTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        HomeActivity home = launchHome();
        FilterState fs = new FilterState();
        fs.setStatuses(Arrays.asList(1, 3));
        ActivityStarter.startFilterActivity(fs);
        Activity filter = next(home);
        dump(filter);
        click(filter, "Underlying");
        Activity select = next(filter);
        waitForText(select, "AEX (2)");
        dump(select);
        click(select, "DAX (2)");
        System.out.println("finishing " + select.isFinishing() + " rc=" + shadowOf(select).getResultCode() + " " + shadowOf(select).getResultIntent());
    }

    static void dump(Activity a) throws Exception {
        for (int i = 0; i < 20; i++) { idle(); Thread.sleep(50); }
        System.out.println("== " + a.getClass().getSimpleName());
        for (TextView t : texts(a.getWindow().getDecorView())) System.out.println("   " + t.getText());
    }
}
