package adapters

/** The reviews carousel shows its images as the store graphics carousel does. */
typealias StoreReviewsAdapter = StoreGraphicsAdapter
