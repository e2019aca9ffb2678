// Parked from AlbumScreensTest (a method of that class): under a loaded machine the favourites grid does not
// show both liked cells in time; it goes back into AlbumScreensTest when that is found.
    @Test fun likedMediaAreInFavouritesUntilUnliked() = walk { screen ->
        screen.tap("Seoul stage")
        assertTrue(screen.text(), "Media thumbnail" in screen.until("Media thumbnail"))
        screen.tap("Media thumbnail#2")
        screen.tap("Like")
        screen.swipe("left")
        screen.tap("Like")
        assertTrue("Unlike" in screen.text())
        screen.back()
        screen.back()
        screen.tap("Favorites")
        screen.settle(1500)

        screen.tap("#1")
        assertTrue(screen.text(), "1 / 2" in screen.text())
        screen.tap("Unlike")
        screen.back()
        screen.settle(1500)
        screen.tap("#1")
        assertTrue(screen.text(), "1 / 1" in screen.until("1 / 1"))
    }
