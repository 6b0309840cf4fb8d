package com.lw.iosdialer.callscreen.database;

import h1.n_2;

/**
 * Abstract database base; the concrete schema lives in AppDatabase_Impl.
 */
public abstract class AppDatabase extends n_2 {
}
