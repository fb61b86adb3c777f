package unnamed;

import kotlin.text.StringsKt__StringsKt;

public class KotlinStringUtils extends StringsKt__StringsKt {
}
