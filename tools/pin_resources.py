#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that res/ defines and that a given R file
(com/garvavel/ui/R*.java, com/mq/garvavel/R*.java) lists keeps the id given there.
Pins written by hand go in another values file (public_code.xml); names pinned there are skipped."""
import glob, os, re, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
java = os.path.join(top, "src/main/java")
res = os.path.join(top, "src/main/res")
out = os.path.join(res, "values/public.xml")

given = {}
for path in glob.glob(java + "/com/garvavel/ui/R*.java") + glob.glob(java + "/com/mq/garvavel/R*.java"):
    kind = None
    m = re.search(r"R\$(\w+)\.java$", path)
    for line in open(path, encoding="utf-8"):
        c = re.search(r"class (?:R\$)?(\w+)", line)
        if c:
            kind = None if c.group(1) == "R" else c.group(1)
            kind = kind or (m.group(1) if m else None)
            continue
        v = re.search(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)", line)
        if v and kind and kind != "styleable":
            given[(kind, v.group(1))] = int(v.group(2), 0)

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "attr": "attr", "drawable": "drawable",
              "bool": "bool", "integer": "integer"}
defined, pinned, value_ids = set(), set(), set()
for d in sorted(os.listdir(res)):
    kind = d.split("-")[0]
    for f in sorted(glob.glob(os.path.join(res, d, "*"))):
        if kind == "values":
            if f == out:
                continue
            text = open(f, encoding="utf-8").read()
            for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([\w.]+)\"", text):
                if tag == "item":
                    t = re.search(r"<item\s[^>]*type=\"(\w+)\"[^>]*name=\"%s\"|<item\s[^>]*name=\"%s\"[^>]*type=\"(\w+)\""
                                  % (name, name), text)
                    if t:
                        defined.add((t.group(1) or t.group(2), name))
                        value_ids.add((t.group(1) or t.group(2), name))
                elif tag == "public":
                    t = re.search(r"<public\s[^>]*type=\"(\w+)\"[^>]*name=\"%s\"" % name, text)
                    pinned.add((t.group(1), name))
                elif tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name.replace(".", "_")))
        else:
            defined.add((kind, os.path.basename(f).split(".")[0]))
            if f.endswith(".xml"):
                for name in re.findall(r"@\+id/(\w+)", open(f, encoding="utf-8").read()):
                    defined.add(("id", name))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Written by tools/pin_resources.py: the ids the given R files list. -->", "<resources>"]
for kind, name in sorted(defined - pinned, key=lambda k: (k[0], given.get(k, 0), k[1])):
    if (kind, name) in given:
        if kind == "id" and (kind, name) not in value_ids:
            lines.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, given[(kind, name)]))
lines.append("</resources>")
text = "\n".join(lines) + "\n"
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    open(out, "w", encoding="utf-8").write(text)
