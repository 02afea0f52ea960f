package utils

import java.util.Locale

/** Shows a referral money amount in dollars, e.g. 1.5 as "$1.50". */
object MoneyFormatter {
    fun format(amount: Float): String = String.format(Locale.US, "$%.2f", amount)
}
