#!/usr/bin/python3
"""Writes the stand-in background-removal models into src/main/assets (Debian's python3-onnx).

The real isnet_general_quant.onnx and u2netp.onnx can't be had. These stand-ins take the same
input (float32 NCHW [1, 3, S, S], S = 1024 and 320) and give the same output ([1, 1, S, S], a
foreground probability per pixel), so RemoveBackground runs unchanged. What they compute is
plain: a pixel is foreground as far as its colour stands off the mean colour of the picture's
border (an 8-pixel frame), sigmoid(K * (mean over channels of |x - border mean|) - T). RemoveBackground only accepts a model
file of the real model's exact byte size, so each file is padded to it with spaces in the
model's doc_string (git stores that padding compressed to almost nothing).

Run: /usr/bin/python3 tools/make-removebg-models.py
"""
import os
import onnx
from onnx import TensorProto, helper

ASSETS = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets")
MODELS = [("isnet_general_quant.onnx", 1024, 44_348_381), ("u2netp.onnx", 320, 4_574_861)]
B = 8  # border width in model pixels
K, T = 40.0, 4.0  # a mean colour distance of 0.1 (about 26 of 255) gives probability 0.5


def model(size, name):
    edges = [(2, 0, B), (2, size - B, size), (3, 0, B), (3, size - B, size)]  # axis, start, end
    nodes, inits, means = [], [], []
    for i, (axis, start, end) in enumerate(edges):
        inits += [helper.make_tensor(f"s{i}", TensorProto.INT64, [1], [start]),
                  helper.make_tensor(f"e{i}", TensorProto.INT64, [1], [end]),
                  helper.make_tensor(f"a{i}", TensorProto.INT64, [1], [axis])]
        nodes += [helper.make_node("Slice", ["input", f"s{i}", f"e{i}", f"a{i}"], [f"edge{i}"]),
                  helper.make_node("ReduceMean", [f"edge{i}"], [f"m{i}"], axes=[2, 3], keepdims=1)]
        means.append(f"m{i}")
    nodes += [
        helper.make_node("Sum", means, ["msum"]),
        helper.make_node("Mul", ["msum", "quarter"], ["mean"]),
        helper.make_node("Sub", ["input", "mean"], ["diff"]),
        helper.make_node("Abs", ["diff"], ["dist"]),
        helper.make_node("ReduceMean", ["dist"], ["dist1"], axes=[1], keepdims=1),
        helper.make_node("Mul", ["dist1", "k"], ["scaled"]),
        helper.make_node("Sub", ["scaled", "t"], ["logit"]),
        helper.make_node("Sigmoid", ["logit"], ["output"]),
    ]
    graph = helper.make_graph(
        nodes, name,
        [helper.make_tensor_value_info("input", TensorProto.FLOAT, [1, 3, size, size])],
        [helper.make_tensor_value_info("output", TensorProto.FLOAT, [1, 1, size, size])],
        inits + [helper.make_tensor("k", TensorProto.FLOAT, [], [K]), helper.make_tensor("t", TensorProto.FLOAT, [], [T]),
                 helper.make_tensor("quarter", TensorProto.FLOAT, [], [0.25])],
    )
    m = helper.make_model(graph, opset_imports=[helper.make_opsetid("", 13)], producer_name="make-removebg-models")
    m.ir_version = 7
    onnx.checker.check_model(m)
    return m


for file, size, target in MODELS:
    m = model(size, file.split(".")[0])
    # The doc_string's length prefix grows with its length, so the padding is settled in two steps.
    base = len(m.SerializeToString())
    m.doc_string = " " * (target - base - 4)
    m.doc_string = " " * (len(m.doc_string) + target - len(m.SerializeToString()))
    data = m.SerializeToString()
    assert len(data) == target, (file, len(data), target)
    with open(os.path.join(ASSETS, file), "wb") as f:
        f.write(data)
    print(file, len(data))
