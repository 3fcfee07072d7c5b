package com.quabetix.lightpulse;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Runs LaunchApp (or the test classes named as arguments) outside surefire. */
public class Main {
    public static void main(String[] args) throws Exception {
        // The array always holds at least one class, so LaunchApp runs when no arguments are
        // given. Any given arguments overwrite it, so LaunchApp then runs only if it is named.
        Class<?>[] classes = new Class<?>[Math.max(1, args.length)];
        classes[0] = LaunchApp.class;
        for (int i = 0; i < args.length; i++) {
            classes[i] = Class.forName(args[i]);
        }
        Result result = new JUnitCore().run(classes);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
