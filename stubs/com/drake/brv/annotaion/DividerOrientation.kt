// Stand-in for the BRV RecyclerView library: divider directions.
package com.drake.brv.annotaion

enum class DividerOrientation { GRID, HORIZONTAL, VERTICAL }
