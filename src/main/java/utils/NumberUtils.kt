package utils

/** Amounts of the paywall's credit balance, shown as the referral screen shows them. */
object NumberUtils {
    fun formatAmount(amount: Float): String = MoneyFormatter.format(amount)
}
