package com.dralavia.helpsanta;

class MainMenuRunnable implements Runnable {
    final Main_menu menu;

    MainMenuRunnable(Main_menu menu) {
        this.menu = menu;
    }

    /**
     * Calls initSoundPlayer with the menu serving as its own context.
     */
    @Override
    public void run() {
        menu.initSoundPlayer(menu);
    }
}
