package logger;

/**
 * Base of the generated logs whose level methods take a typed category.
 */
public class category_log extends log {
    public category_log() {
    }

    public category_log(log child_inst) {
        super(child_inst);
    }
}
