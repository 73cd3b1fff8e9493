/*
 * Room data access for stored watermark template configs: both lookups return the first row with
 * the given templateName, or null when none matches.
 */
package com.syderia.camera.manager.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.TemplateRecord;

@Dao
public interface WatermarkDao {
    @Query("SELECT * FROM template_record WHERE templateName = :name LIMIT 1")
    TemplateRecord findByName(String name);

    @Query("SELECT * FROM template_record WHERE templateName = :templateName LIMIT 1")
    TemplateRecord findByTemplateName(String templateName);

    /**
     * A record whose templateName already exists replaces the stored row, so save serves as both
     * insert and update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(TemplateRecord record);
}
