/*
 * Lets a menu page be entered with a parent and report its exit back to it.
 */
package com.galtatix.frozenpath.MainMenu;

public interface MMParentStage
{
    public void onEnter(MMParentStage parent);
    public void onExit(Object param);
    public void onExitChild(Object param);
}
