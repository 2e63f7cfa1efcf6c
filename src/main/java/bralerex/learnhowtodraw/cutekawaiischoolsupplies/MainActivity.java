/*
 * Hosts a drawer list and a fragment container, starting with the favourites screen. Each drawer
 * click reads the label at DrawerAdapter.arr[position] and either swaps a new fragment into the
 * container or finishes the activity.
 */
package bralerex.learnhowtodraw.cutekawaiischoolsupplies;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import bralerex.learnhowtodraw.utilities.DrawerAdapter;

/**
 * The launcher: the drawer list beside the screen it opens, favourites first.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView drawerList = (ListView) findViewById(R.id.drawerList);
        drawerList.setAdapter(new DrawerAdapter(this));
        // Labels without a case here, such as "About Us" or "Rate App", do nothing in this
        // listener. Every click on Home, Favorites or My Work builds a new fragment.
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            switch (DrawerAdapter.arr[position]) {
                case "Home":
                case "Favorites":
                    show(new MyFavoritesFragment());
                    break;
                case "My Work":
                    show(new MyWorkFragment());
                    break;
                case "Exit App":
                    finish();
                    break;
            }
        });
        // On recreation the fragment manager restores the fragment that was showing, so the
        // favourites are added only on first creation.
        if (savedInstanceState == null) {
            show(new MyFavoritesFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment is in the container. commit only schedules the change,
        // so it runs on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
