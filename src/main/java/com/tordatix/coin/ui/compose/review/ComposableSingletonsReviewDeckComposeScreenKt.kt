/*
 * Holds five fixed pieces of review-screen UI as shared composable lambdas: four icons drawn on a
 * Canvas and one text label. Each is created once when the object initializes and kept in a static
 * field, so callers reuse one instance instead of building a new lambda on every recomposition.
 * None reads outside state. Icon geometry is given as fractions of the canvas size, so shapes
 * follow the size modifier, while stroke widths and dot radii stay in dp and are converted to
 * pixels at draw time. No call order is needed, because each field stands on its own.
 */
@file:Suppress("RedundantVisibilityModifier")

package com.tordatix.coin.ui.compose.review

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The suppressions cover the cast of each composableLambdaInstance result to a plain Function2
 * that takes a Composer and an Int, which is the shape every field here is declared with.
 */
@Suppress("UnusedReceiverParameter", "UNCHECKED_CAST")
internal object `ComposableSingletons$ReviewDeckComposeScreenKt` {
    @JvmField
    // Back chevron
    var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1421025391,
        false,
        @Composable {
            // Round cap and join keep the stroke ends and the tip soft at this small size.
            Canvas(
                modifier = Modifier.size(18.dp),
                onDraw = {
                    this@Canvas.drawPath(
                        path = Path().apply {
                            // On an 18dp canvas the path runs from (11.52dp, 3.24dp) to a tip at
                            // (5.4dp, 9dp) and back out to (11.52dp, 14.76dp). The shape points
                            // left and is symmetric about mid-height.
                            moveTo(this@Canvas.size.width * 0.64f, this@Canvas.size.height * 0.18f)
                            lineTo(this@Canvas.size.width * 0.3f, this@Canvas.size.height * 0.5f)
                            lineTo(this@Canvas.size.width * 0.64f, this@Canvas.size.height * 0.82f)
                        },
                        color = Color(4287401622L),
                        style = Stroke(2.4f.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                    )
                }
            )
        },
    ) as Function2<Composer, Int, Unit>

    @JvmField
    // Three-dot menu icon
    var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1714757808,
        false,
        @Composable {
            // On a 20dp canvas the three centers fall at x = 4.4dp, 10dp and 15.6dp on the
            // midline. With a 2.1dp radius, each dot is 4.2dp wide and the dots sit 5.6dp apart.
            Canvas(
                modifier = Modifier.size(20.dp),
                onDraw = {
                    this@Canvas.drawCircle(
                        color = Color(4287401622L),
                        radius = 2.1f.dp.toPx(),
                        center = Offset(
                            this@Canvas.size.width * 0.22f,
                            this@Canvas.size.height * 0.5f,
                        )
                    )
                    this@Canvas.drawCircle(
                        color = Color(4287401622L),
                        radius = 2.1f.dp.toPx(),
                        center = Offset(this@Canvas.size.width * 0.5f, this@Canvas.size.height * 0.5f)
                    )
                    this@Canvas.drawCircle(
                        color = Color(4287401622L),
                        radius = 2.1f.dp.toPx(),
                        center = Offset(
                            this@Canvas.size.width * 0.78f,
                            this@Canvas.size.height * 0.5f,
                        )
                    )
                }
            )
        },
    ) as Function2<Composer, Int, Unit>

    @JvmField
    // Label for showing the current word's example sentences
    var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1585963764,
        false,
        @Composable {
            // The three leading spaces in the string pad the text away from whatever sits before
            // it in the caller's layout.
            Text(
                text = "   查看当前词例句",
                color = Color(4279900959L),
                fontSize = 14.sp
            )
        },
    ) as Function2<Composer, Int, Unit>

    @JvmField
    // Close cross
    var lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1217778932,
        false,
        @Composable {
            // The inset len comes from the width alone and is reused for the y coordinates, so the
            // cross is even only when the canvas is square. On 18dp, len is 3.6dp and the strokes
            // run corner to corner between 3.6dp and 14.4dp.
            Canvas(
                modifier = Modifier.size(18.dp),
                onDraw = {
                    val len = this@Canvas.size.width * 0.2f
                    val strokeW = 2.4f.dp.toPx()
                    val clrInline = Color(4293421619L)
                    val stInline = Stroke(
                        width = 2.4f.dp.toPx(),
                        miter = 0f,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Miter,
                        pathEffect = null,
                    )
                    this@Canvas.drawLine(
                        color = clrInline,
                        start = Offset(len, len),
                        end = Offset(this@Canvas.size.width - len, this@Canvas.size.height - len),
                        strokeWidth = stInline.width,
                        cap = stInline.cap
                    )
                    this@Canvas.drawLine(
                        color = Color(4293421619L),
                        start = Offset(this@Canvas.size.width - len, len),
                        end = Offset(len, this@Canvas.size.height - len),
                        strokeWidth = strokeW,
                        cap = StrokeCap.Round
                    )
                }
            )
        },
    ) as Function2<Composer, Int, Unit>

    @JvmField
    // Check mark
    var lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1208385067,
        false,
        @Composable {
            Canvas(
                modifier = Modifier.size(20.dp),
                onDraw = {
                    this@Canvas.drawPath(
                        path = Path().apply {
                            // On a 20dp canvas the tick starts at (3.2dp, 10.8dp), drops to its
                            // low point at (8dp, 15.6dp) and rises to (16.8dp, 4.8dp), so the
                            // right arm is longer than the left.
                            moveTo(this@Canvas.size.width * 0.16f, this@Canvas.size.height * 0.54f)
                            lineTo(this@Canvas.size.width * 0.4f, this@Canvas.size.height * 0.78f)
                            lineTo(this@Canvas.size.width * 0.84f, this@Canvas.size.height * 0.24f)
                        },
                        color = Color(4281245275L),
                        style = Stroke(2.5f.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                    )
                }
            )
        },
    ) as Function2<Composer, Int, Unit>
}
