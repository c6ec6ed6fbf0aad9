#!/usr/bin/env python3
# Writes stubs/api/models.json: the fields of the app's model classes (the classes Gson fills from
# "result"), so the API stand-in can answer with every field the app reads. Run from the project
# root after the models change: python3 stubs/api/gen-models.py
import glob, json, re

NUM = {'int', 'long', 'double', 'float', 'short', 'Integer', 'Long', 'Double', 'Float', 'Short'}
classes = {}
files = glob.glob('src/main/java/com/quataren/**/model/**/*.java', recursive=True) \
    + glob.glob('src/main/java/com/quataren/xiangtu/city/*.java') \
    + glob.glob('src/main/java/com/zenvirix/**/model/**/*.java', recursive=True)
for path in sorted(files):
    src = open(path, encoding='utf-8').read()
    src = re.sub(r'/\*.*?\*/|//[^\n]*', '', src, flags=re.S)
    for m in re.finditer(r'\bclass\s+(\w+)[^{]*\{', src):
        name = m.group(1)
        # the body up to the matching brace
        depth, i = 1, m.end()
        while depth and i < len(src):
            depth += {'{': 1, '}': -1}.get(src[i], 0)
            i += 1
        body = src[m.end():i - 1]
        # drop nested bodies (methods, inner classes) to keep only this class's field declarations
        flat, depth = [], 0
        for ch in body:
            if ch == '{':
                depth += 1
            elif ch == '}':
                depth -= 1
            elif depth == 0:
                flat.append(ch)
        fields = {}
        for decl in ''.join(flat).split(';'):
            decl = ' '.join(decl.split())
            if 'static' in decl.split() or '(' in decl:
                continue
            d = re.match(r'(?:(?:private|public|protected|transient|final)\s+)*([\w.]+(?:\s*<[\w\s.,<>?]+>)?(?:\[\])?)\s+(\w+)(?:\s*=.*)?$', decl)
            if not d:
                continue
            t, f = d.group(1).replace(' ', ''), d.group(2)
            g = re.match(r'(?:java\.util\.)?(?:List|ArrayList)<(\w+)>', t)
            if g:
                fields[f] = '[' + g.group(1)
            elif t == 'String':
                fields[f] = 's'
            elif t in NUM:
                fields[f] = 'n'
            elif t in ('boolean', 'Boolean'):
                fields[f] = 'b'
            else:
                fields[f] = '{' + t.split('.')[-1]
        if name not in classes or len(fields) > len(classes[name]):
            classes[name] = fields
# object and list types that are not model classes are left out of the shaping
for fields in classes.values():
    for f, t in list(fields.items()):
        if t[0] in '[{' and t[1:] not in classes and t[1:] != 'String':
            del fields[f]
        elif t == '[String':
            fields[f] = '[s'
json.dump(classes, open('stubs/api/models.json', 'w'), ensure_ascii=False, indent=0, sort_keys=True)
print(len(classes), 'classes')
