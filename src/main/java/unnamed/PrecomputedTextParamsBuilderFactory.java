/*
 * Creates a PrecomputedText.Params.Builder from a TextPaint, which supplies the text style the
 * params start from.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class PrecomputedTextParamsBuilderFactory {

  public static PrecomputedText.Params.Builder create(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
