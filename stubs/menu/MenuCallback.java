// Stand-in for androidx's MenuPresenter.Callback: told when a menu closes or a submenu opens.
package menu;

public interface MenuCallback {
    void onClosed(MenuGroup group, boolean allMenusAreClosing);

    boolean onOpened(MenuGroup group);
}
