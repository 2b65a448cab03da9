/*
 * Callback that receives a finished task's result as a string.
 */
package com.valdezo.akdreamcitysitepic.tools;

@FunctionalInterface
public interface OnTaskCompleted {
    void onTaskCompleted(String result);
}
