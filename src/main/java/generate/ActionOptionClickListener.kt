package generate

/** An option's action view opens the same form as its card. */
typealias ActionOptionClickListener = CardOptionClickListener
