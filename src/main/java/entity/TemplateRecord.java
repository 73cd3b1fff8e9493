package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored watermark template config, keyed by the template's layout entry name.
 */
@Entity(tableName = "template_record")
public class TemplateRecord {
    @PrimaryKey
    @NonNull
    public String templateName = "";
    public String configJson;
    public long updatedAt;
    public boolean dirty;
}
