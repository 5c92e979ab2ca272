package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Binds a Double property to a text property; empty text is null.
 */
public class DoubleConverter extends Converter<Double, String> {

    @Override
    public String convertForward(Double value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public Double convertReverse(String value) {
        return value.isBlank() ? null : Double.valueOf(value.trim());
    }
}
