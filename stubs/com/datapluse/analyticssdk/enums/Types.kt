// Stand-in for the datapluse analytics SDK's event types (not served).
package com.datapluse.analyticssdk.enums

enum class AdTypeEnum { BANNER }

enum class DramaBehaviorEnum { EP_NEXT, EP_UNLOCK }

enum class DramaContentTypeEnum { SHORT_DRAMA }

enum class DramaPlayBehaviorEnum { EP_VIEW, EP_PLAY, EP_PAUSE, EP_REWIND, EP_FORWARD, EP_SHARE, EP_COMPLETE }
