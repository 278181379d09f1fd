package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.feed.fragment.BaseFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Calculator tab: the four operations, worked left to right as each operator is tapped, as a
 * pocket calculator does. Each key's label is what it does.
 */
public class CalculatorFragment extends BaseFragment {

    private static final int MAX_DIGITS = 12;

    private TextView display;
    private BigDecimal accumulator;
    private String pendingOperator;
    private String entry = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calculator;
    }

    @Override
    protected void initView(View view) {
        display = view.findViewById(R.id.tv_calc_display);
        ViewGroup keys = view.findViewById(R.id.gl_calc_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setOnClickListener(v -> onKey(((TextView) v).getText().toString()));
        }
        display.setText("0");
    }

    private void onKey(String key) {
        switch (key) {
            case "C":
                accumulator = null;
                pendingOperator = null;
                entry = "";
                display.setText("0");
                break;
            case "=":
                if (pendingOperator != null && !entry.isEmpty()) {
                    showResult(apply(accumulator, pendingOperator, new BigDecimal(entry)));
                    pendingOperator = null;
                }
                break;
            case "+":
            case "-":
            case "×":
            case "÷":
                if (!entry.isEmpty()) {
                    BigDecimal value = new BigDecimal(entry);
                    showResult(pendingOperator == null ? value : apply(accumulator, pendingOperator, value));
                }
                if (accumulator != null) {
                    pendingOperator = key;
                }
                break;
            case ".":
                if (!entry.contains(".")) {
                    entry = (entry.isEmpty() ? "0" : entry) + ".";
                    display.setText(entry);
                }
                break;
            default:
                if (entry.length() < MAX_DIGITS) {
                    entry = entry.equals("0") ? key : entry + key;
                    display.setText(entry);
                }
                break;
        }
    }

    /**
     * Null when dividing by zero.
     */
    private static BigDecimal apply(BigDecimal left, String operator, BigDecimal right) {
        switch (operator) {
            case "+":
                return left.add(right);
            case "-":
                return left.subtract(right);
            case "×":
                return left.multiply(right);
            default:
                return right.signum() == 0 ? null : left.divide(right, 10, RoundingMode.HALF_UP);
        }
    }

    private void showResult(BigDecimal result) {
        entry = "";
        accumulator = result;
        if (result == null) {
            pendingOperator = null;
            display.setText(R.string.tools_calc_error);
        } else {
            display.setText(result.stripTrailingZeros().toPlainString());
        }
    }

    @Override
    protected void lazyLoad(boolean isFirst) {
    }
}
