// Stand-in for the PrettyDialog library (mjn): click callback of the icon and the buttons.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
