/*
 * Holds a category's database row id and title; toString returns the title, so anything that
 * prints the object shows the title.
 */
package app.category.model;

public final class Category
{
    public long id;
    public String title;

    public Category(String title)
    {
        this.title = title;
    }

    public Category(){}

    public Category(long id, String title)
    {
        this.id = id;
        this.title = title;
    }

    @Override
    public final String toString()
    {
        return this.title;
    }
}
