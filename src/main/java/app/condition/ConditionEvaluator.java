/*
 * Compares the price or a text against an evaluator string made of an optional operator and an
 * operand.
 */
package app.condition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Checks an evaluator such as ">=0.5": a number is compared with the price, other text with the given text. */
public class ConditionEvaluator {
    static final Pattern EVALUATOR = Pattern.compile("(>=|<=|!=|==|>|<|=)?\\s*(.*)");

    public static boolean evaluate(String evaluator, String text, double price) {
        Matcher m = EVALUATOR.matcher(evaluator == null ? "" : evaluator.trim());
        m.matches();
        String operand = m.group(2).trim();
        int cmp;
        try {
            // A numeric operand compares the price: with ">=0.5" and a price of 0.7,
            // Double.compare gives 1 and the result is true.
            cmp = Double.compare(price, Double.parseDouble(operand));
        } catch (NumberFormatException e) {
            // A non-numeric operand compares the text by string order, and a null evaluator
            // becomes "", which compares the text with "".
            cmp = text.compareTo(operand);
        }
        // With no operator, or with "=" or "==", the check is equality: "abc" matches the text
        // "abc".
        String op = m.group(1) == null ? "=" : m.group(1);
        switch (op) {
            case ">=": return cmp >= 0;
            case "<=": return cmp <= 0;
            case ">": return cmp > 0;
            case "<": return cmp < 0;
            case "!=": return cmp != 0;
            default: return cmp == 0;
        }
    }
}
