package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A serializable media metadata record that extends CategoryItem2 with genres, score, year and
 * display strings, and can be used as a HomeCache entry. Resolution, rating and language start
 * with fixed placeholder values until the setters replace them.
 */
public class QualityInfo extends CategoryItem2 implements Serializable, HomeCache.Cacheable {

    public static final long serialVersionUID = 1L;
    public String resolution = "1080";
    public String rating = "PG-13";
    public String language = "T2-4-6";

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Joins the genres with a comma and a space, e.g. [Action, Drama, Comedy] gives "Action,
     * Drama, Comedy". A null or empty list gives an empty string.
     */
    public String getGenresText() {

        if (genres == null || genres.size() == 0) {
            return "";
        }
        String genes = genres.get(0);
        for (int i = 1; i < genres.size(); i++) {
            genes = StringUtils.of(genes)
                    .append(String.format(", %s", genres.get(i))).toString();
        }
        return genes;
    }

    /**
     * Returns an empty string, not null, when there are no genres.
     */
    public String getFirstGenre() {
        if (genres == null || genres.size() == 0) {
            return "";
        }
        return genres.get(0);
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Creates the list on first use, so genres stays null until a genre is added.
     */
    public void addGenre(String genre) {
        if (genres == null) {
            genres = new ArrayList<>();
        }
        genres.add(genre);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Overload that stores a numeric rating as its decimal text, e.g. 7.5f becomes "7.5",
     * replacing any text rating.
     */
    public void setRating(float rating) {
        this.rating = String.valueOf(rating);
    }

    public float score;
    public int year;
    public List<String> genres;
    public boolean hd;
    public String thumbnail;
    public String backgroundUrl;
    public String description;
    public boolean requirePremium;
}
