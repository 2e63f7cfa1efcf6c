/*
 * Plain holder for four fields of one tattoo row, all kept as strings. Position is text here,
 * although DrawingActivity receives it as an int.
 */
package bralerex.learnhowtodraw.utilities;

/**
 * One row of the tattoo table as the favourites grid shows it.
 */
public class Favgetset {
    private String title, step_imgs, position, main_img;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStep_imgs() {
        return step_imgs;
    }

    public void setStep_imgs(String step_imgs) {
        this.step_imgs = step_imgs;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }
}
