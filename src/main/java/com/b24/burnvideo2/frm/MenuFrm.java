/*
 * Shows the side menu list and passes each tap, as a MainActivity.SelectedMenuItem, to the handler
 * set through setSlidingMenuInterfaceHandler. A new view always starts with the logged-out list
 * from hideMenu. When CallbackManager calls loginSuccess, showMenu puts in the logged-in list.
 * Both lists share their first six entries, so the click handler maps positions 0 to 5 directly
 * and reads the shown text at positions 6 and 7. The menuItems field holds the current list and is
 * read at tap time, so whichever of the two methods ran last decides what a tap means.
 */
package com.b24.burnvideo2.frm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.R;
import com.b24.burnvideo2.activity.MainActivity;
import com.b24.burnvideo2.adapter.MenuAdapter;
import com.b24.burnvideo2.application.AppConfig;
import com.b24.burnvideo2.listener.iLoginListener;
import com.b24.burnvideo2.service.CallbackManager;

import java.util.ArrayList;

public class MenuFrm extends Fragment implements View.OnClickListener, iLoginListener {

    @BindView(R.id.lst_menu)
    ListView lst_menu;

    AppConfig config = BurnVideoApp.config();
    private ArrayList<String> menuItems = new ArrayList<>();
    private MenuAdapter menuAdapter;

    private static MenuFrm mInstance;

    private SlidingMenuInterface slidingMenuInterfaceHandler;

    /**
     * Each call builds a new fragment and stores it in mInstance, replacing any earlier one.
     */
    public static MenuFrm getInstance() {
        mInstance = new MenuFrm();
        return mInstance;
    }

    public void setSlidingMenuInterfaceHandler(SlidingMenuInterface slidingMenuInterfaceHandler) {
        this.slidingMenuInterfaceHandler = slidingMenuInterfaceHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_menu, container, false);
        ButterKnife.bind(this, view);

        // Registers this fragment with CallbackManager so that a later login reaches loginSuccess.
        CallbackManager.getInstance().setLoginListener(this);

        // menuItems is still empty here; hideMenu at the end of this method replaces both the list
        // and the adapter.
        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        lst_menu.setAdapter(menuAdapter);
        // The handler must be set before the first tap, since every case calls it without a null
        // check, and true is passed as shouldClose each time.
        lst_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position){
                    case 0:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_HOME, true);
                        break;
                    case 1:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_TUTORIALS, true);
                        break;
                    case 2:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_ABOUT_US, true);
                        break;
                    case 3:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_FAQ, true);
                        break;
                    case 4:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_TERM, true);
                        break;
                    case 5:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_RATE, true);
                        break;
                    // Positions 6 and 7 hold different entries in the two lists; the entry shown
                    // decides.
                    case 6:
                        // For example, after loginSuccess the text at position 6 is menu_upload
                        // rather than menu_login, so MENU_UPLOAD is sent.
                        if (menuItems.get(position).equals(getString(R.string.menu_login)))
                            slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_LOGIN, true);
                        else
                            slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_UPLOAD, true);
                        break;
                    case 7:
                        if (menuItems.get(position).equals(getString(R.string.menu_signup)))
                            slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_SIGNUP, true);
                        else
                            slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_ACCOUNT, true);
                        break;
                    // Only the logged-in list has a ninth entry, so this case can be reached only
                    // after showMenu.
                    case 8:
                        slidingMenuInterfaceHandler.menuTapped(MainActivity.SelectedMenuItem.MENU_HISTORY, true);
                        break;
                }

            }
        });

        // Resets menuItems to the logged-out entries whenever the view is created, even if
        // showMenu ran on an earlier view of this fragment.
        hideMenu();

        return view;
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Copies the varargs into a new ArrayList in the given order; with no arguments it returns an
     * empty list.
     */
    public ArrayList<String> createArrayList(String ...value){
        ArrayList<String> list = new ArrayList<>();
        for (String string : value){
            list.add(string);
        }
        return list;
    }

    /**
     * Rebuilds the eight-entry logged-out list and sets a new adapter on lst_menu; it calls
     * getString and uses lst_menu, so the fragment must be attached and its view bound.
     */
    public void hideMenu(){
        menuItems = createArrayList(getString(R.string.menu_home), getString(R.string.menu_tutorials), getString(R.string.menu_about), getString(R.string.menu_faq), getString(R.string.menu_term), getString(R.string.menu_rate), getString(R.string.menu_login), getString(R.string.menu_signup));
        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        lst_menu.setAdapter(menuAdapter);
    }

    public void showMenu(){
        // getString needs an attached fragment, so when detached the call does nothing and the
        // menu keeps its old entries.
        if (isAdded()) {
            menuItems = createArrayList(getString(R.string.menu_home), getString(R.string.menu_tutorials), getString(R.string.menu_about), getString(R.string.menu_faq), getString(R.string.menu_term), getString(R.string.menu_rate), getString(R.string.menu_upload), getString(R.string.menu_account), getString(R.string.menu_history));
            menuAdapter = new MenuAdapter(getActivity(), menuItems);
            lst_menu.setAdapter(menuAdapter);
        }
    }

    @Override
    public void loginSuccess() {
        showMenu();
    }

    /**
     * Receives the chosen item; taps in this fragment always pass true, while SignupFrm calls
     * MainActivity.menuTapped with false.
     */
    public interface SlidingMenuInterface {
        void menuTapped(MainActivity.SelectedMenuItem menuItem, Boolean shouldClose);
    }
}
