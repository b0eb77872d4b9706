package seekbar

/** The state of a seek bar as it moves. */
class SeekParams(val progress: Int, val fromUser: Boolean)
