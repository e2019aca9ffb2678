package app.message.component

/** Where a swipeable channel item rests: its start action shown, none, or its end actions shown. */
enum class SwipeValue { Start, Center, End }
