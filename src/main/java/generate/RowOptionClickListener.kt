package generate

/** An option's row opens the same form as its card. */
typealias RowOptionClickListener = CardOptionClickListener
