/*
 * Checks the main screen after sign-in. The user's name, mobile number and avatar must be shown
 * and the material map loaded. The bottom navigation and the view pager must follow each other.
 * The sidebar must open and close. A separate test checks that a user with no display name is
 * shown by login name instead.
 */
package com.lordaza.chuck.gps.main;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.modules.sys.entity.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {
    @Test
    public void showsTheUserLoadsMaterialsAndSwitchesPages() throws Exception {
        MainActivity main = signedIn();
        ImageView avatar = main.findViewById(R.id.my_img_avatar2);
        // The avatar image and the material map both arrive asynchronously, so the test waits for
        // both before reading the screen.
        assertTrue(host.until(() -> avatar.getDrawable() != null && App.getMmapMaterials() != null, 5000));
        assertEquals("张师傅", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.mobile)).getText().toString());
        assertEquals("砂石", App.getMmapMaterials().get("01"));

        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Choosing the transport item shows page 2, and moving the pager to page 1 checks menu
        // item 1, so each side follows the other.
        host.click(R.id.navigation_transport);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        host.step();
        assertTrue(navigation.getMenu().getItem(1).isChecked());

        View sidebar = main.findViewById(R.id.sidebar);
        assertEquals(View.GONE, sidebar.getVisibility());
        // ll_back shows the sidebar and nosidebar hides it again.
        host.click(R.id.ll_back);
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        host.click(R.id.nosidebar);
        assertEquals(View.GONE, sidebar.getVisibility());
    }

    @Test
    public void aUserWithoutNameIsShownByLoginName() throws Exception {
        // A driver created through newDriver with no display name is cached before launch, so the
        // main screen must fall back to showing the login name.
        User user = new User(newDriver("driver07", "13700000007"));
        App.app.setUser(user);
        host = Host.launch();
        MainActivity main = host.waitFor(MainActivity.class);
        assertEquals("driver07", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }
}
