package unnamed

import androidx.drawerlayout.widget.DrawerLayout

/** A drawer listener whose callbacks do nothing unless overridden. */
abstract class DrawerListenerBase : DrawerLayout.SimpleDrawerListener()
