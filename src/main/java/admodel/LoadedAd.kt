package admodel

/** An ad that has been loaded and waits to be shown (StatusSaverMain.loadedAds holds them). */
class LoadedAd
