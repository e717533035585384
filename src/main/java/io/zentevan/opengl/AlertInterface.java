/*
 * Callback contract with one method for objects that can be asked to show a dialog.
 */
package io.zentevan.opengl;

public interface AlertInterface {

    void showDialog();

}
