/*
 * Room database of TemplateRecord rows, stored as watermark.db and read through WatermarkDao.
 * getInstance builds it once per process with double-checked locking, so every caller shares one
 * instance.
 */
package com.syderia.camera.manager.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import entity.TemplateRecord;

/**
 * The watermark camera's database: the template configs the editor saves.
 */
@Database(entities = {TemplateRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile, so a thread that reads a non-null instance also sees it fully built.
    private static volatile AppDatabase instance;

    public abstract WatermarkDao getWatermarkDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Built from the application context so the database never holds the context
                    // passed in by a caller.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "watermark.db").build();
                }
            }
        }
        return instance;
    }
}
