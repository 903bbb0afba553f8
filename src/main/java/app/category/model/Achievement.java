/*
 * Holds one achievement as plain public fields that the constructor fills in one step. Dates are
 * kept as strings and flags as ints.
 */
package app.category.model;

/**
 * One row of c_TB. percent is the status: 100 means completed, anything else not completed.
 */
public final class Achievement
{
    public int id;
    public String title;
    public String description;
    public int percent;
    public int medal;
    public String createdDate;
    public String editedDate;
    public String completedDate;
    public int hasProgress;
    public double currentProgress;
    public double maxProgress;
    /**
     * The array reference is stored as passed, so the caller and this object share the same bytes.
     */
    public byte[] imageBytes;
    public int pinned;

    /**
     * Takes every field in declaration order, so all thirteen values must be passed by position.
     * Ints and doubles sit side by side here, so swapped arguments still compile.
     */
    public Achievement(int id, String title, String description, int percent, int medal, String createdDate,
                       String editedDate, String completedDate, int hasProgress, double currentProgress,
                       double maxProgress, byte[] imageBytes, int pinned)
    {
        this.id = id;
        this.title = title;
        this.description = description;
        this.percent = percent;
        this.medal = medal;
        this.createdDate = createdDate;
        this.editedDate = editedDate;
        this.completedDate = completedDate;
        this.hasProgress = hasProgress;
        this.currentProgress = currentProgress;
        this.maxProgress = maxProgress;
        this.imageBytes = imageBytes;
        this.pinned = pinned;
    }
}
