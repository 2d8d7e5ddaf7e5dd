/*
 * Tests a code generator that writes a Scala power-of-ten table: it runs the generator from a
 * temporary tree, reads the written file, checks its header, bounds, entry counts and some fixed
 * entries, then checks that a second run gives the same text.
 */
package kyo.internal.tools

import java.nio.file.Files
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class FastFloatPow10GenTest:

    // Runs the generator with the working directory two levels below a fresh folder and returns what it wrote.
    private def generate(): String =
        val root  = Files.createTempDirectory("pow10gen")
        val jvm   = Files.createDirectories(root.resolve("tools/jvm"))
        val saved = System.getProperty("user.dir")
        // The finally block restores user.dir even if the generator throws.
        System.setProperty("user.dir", jvm.toString)
        try FastFloatPow10Gen()
        finally System.setProperty("user.dir", saved)
        // The output is read from root, two levels above the directory set as user.dir.
        Files.readString(root.resolve("kyo-schema/shared/src/main/scala/kyo/internal/FastFloatPow10Table.scala"))
    end generate

    @Test def writesTheTable(): Unit =
        val src = generate()
        assertTrue(src.startsWith("package kyo.internal\n"))
        assertTrue(src.contains("private[internal] object FastFloatPow10Table:"))
        assertTrue(src.contains("val pow10Min: Int = -348\n"))
        assertTrue(src.contains("val pow10Max: Int = 347\n"))
        val hiPart = src.substring(src.indexOf("val pow10Hi"), src.indexOf("val pow10Lo"))
        val loPart = src.substring(src.indexOf("val pow10Lo"))
        // Both bounds are inclusive, so -348 through 347 gives 696 entries in each array.
        assertEquals(696, "// 10\\^".r.findAllIn(hiPart).length)
        assertEquals(696, "// 10\\^".r.findAllIn(loPart).length)
        assertTrue(hiPart.contains("0xeef453d6923bd65aL,  // 10^-342\n"))
        assertTrue(loPart.contains("0x113faa2906a13b3fL,  // 10^-342\n"))
        assertTrue(hiPart.contains("0x8e679c2f5e44ff8fL,  // 10^308\n"))
        assertTrue(loPart.contains("0x570f09eaa7ea7648L,  // 10^308\n"))
        assertTrue(loPart.contains("0x0000000000000000L,  // 10^0\n"))
        // A second run into a fresh folder must give identical text.
        assertEquals(src, generate())
    end writesTheTable

end FastFloatPow10GenTest
